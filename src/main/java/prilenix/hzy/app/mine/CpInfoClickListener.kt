package prilenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

class CpInfoClickListener(private val observer: CpInfoObserver, private val data: PersonInfoBean? ): View.OnClickListener {  
    override fun onClick(v: View?) {  
        if (AppUtil.isFastClick()){
            return
        }

        // true marks this request as user-started, for the profile in observer.fragment.objectId.
        observer.fragment.requestCpConfigInfo(true, observer.fragment.objectId)
    }
}
