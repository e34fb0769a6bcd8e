package hzy.app.networklibrary.basbean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list.
 */
public class BasePageInfoBean<T> extends BaseDataBean {

    private int pageNum;
    private boolean isLastPage;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /** Never null. */
    public List<T> getList() {
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
