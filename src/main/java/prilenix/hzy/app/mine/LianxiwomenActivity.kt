/*
 * Shows a contact page with three values fetched from the server, and lets the user copy each one.
 * initView sets up the header and then starts three independent getXieyi requests, with arguments
 * 3, 4 and 5. Each success callback fills its own text view and wires its own copy button, so the
 * responses may arrive in any order. Each failure goes to the shared error handler. Nothing here
 * holds state between calls; the copied value is captured by each click listener.
 */
package prilenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

class LianxiwomenActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts the activity with a plain Intent and no extras, so the page always loads its
         * content itself through the requests.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, LianxiwomenActivity::class.java))
        }
    }
    /**
     * Gives the base class the root_layout view as this screen's empty-layout view.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        // Applies the immersion and margin settings to layout_header before its title is set.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("联系我们")
        // The requests are started here, so they run only after the views they write to are
        // available.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        requestData()
    }

    private fun requestData(){
        // The result for argument 3 fills qq_text and arms fuzhi_qq_text. nextInfoCommon runs on
        // every success, even when the data turns out to be empty.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(3),mContext,this,object :HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LianxiwomenActivity, null, 1)
                val qq=t.data
                // On null or empty data the text view keeps its layout text, and the copy button
                // gets no listener, so tapping it does nothing.
                if(qq.isNullOrEmpty()){

                }else{
                    findViewById<TextViewApp>(R.id.qq_text).text=qq
                    // The listener captures this response's qq value, so a copy always uses the
                    // text that was shown.
                    findViewById<TextViewApp>(R.id.fuzhi_qq_text).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Returns early when AppUtil.isFastClick() reports true, so rapid taps
                            // do not copy repeatedly.
                            if(AppUtil.isFastClick()) return
                            AppUtil.copy(mContext,qq,"已复制")
                        }
                    })
                }
            }

            // Each of the three requests reports failure through the same call with identical
            // arguments.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LianxiwomenActivity, errorInfo, null, 1)
            }
        })

        // Runs in parallel with the first request; it touches only guanwang_text and
        // fuzhi_guanwang_text.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(4),mContext,this,object :HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LianxiwomenActivity, null, 1)
                val guanwang=t.data
                if(guanwang.isNullOrEmpty()){

                }else{
                    findViewById<TextViewApp>(R.id.guanwang_text).text=guanwang
                    findViewById<TextViewApp>(R.id.fuzhi_guanwang_text).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if(AppUtil.isFastClick()) return
                            AppUtil.copy(mContext,guanwang,"已复制")
                        }
                    })
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LianxiwomenActivity, errorInfo, null, 1)
            }
        })
        // The third request follows the same pattern for youxiang_text and fuzhi_youxiang_text.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(5),mContext,this,object :HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LianxiwomenActivity, null, 1)
                val youxiang=t.data
                if(youxiang.isNullOrEmpty()){

                }else{
                    findViewById<TextViewApp>(R.id.youxiang_text).text=youxiang
                    findViewById<TextViewApp>(R.id.fuzhi_youxiang_text).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if(AppUtil.isFastClick()) return
                            AppUtil.copy(mContext,youxiang,"已复制")
                        }
                    })
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LianxiwomenActivity, errorInfo, null, 1)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_lianxiwomen
    }
}
