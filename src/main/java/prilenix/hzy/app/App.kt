package prilenix.hzy.app

import android.app.Application
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.networklibrary.util.StringUtil

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        StringUtil.init(this)
        FileDownloader.setup(this)
    }
}
