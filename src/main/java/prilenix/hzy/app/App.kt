/*
 * Sets up StringUtil, the FileDownloader library and FloatMsgUtil with the application context
 * when the process starts.
 */
package prilenix.hzy.app

import android.app.Application
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.networklibrary.util.StringUtil
import prilenix.hzy.app.custom.FloatMsgUtil

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        StringUtil.init(this)
        FileDownloader.setup(this)
        FloatMsgUtil.init(this)
    }
}
