/*
 * Gson fills the private fields by name from the JSON, so renaming one breaks the mapping. An
 * answer without code reads as 0, which counts as success, and one without total reads as 0.
 */
package hzy.app.networklibrary.base;

/**
 * Every answer of the server: {"code":0,"msg":"...","data":...,"total":n}. code 0 is success.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
