/*
 * Downloads a video URL with FileDownloader into an .mp4 file at the root of external storage, and
 * can drive the activity's loading dialog from the download callbacks. Each dialog, toast and
 * listener call inside a callback is posted through runOnUiThread, so it runs on the UI thread
 * whatever thread the downloader reports on. DownloadListener.downloadInfo receives an empty path
 * on every failure branch and the saved path on success. When no listener is given, success is
 * announced with a toast instead.
 */
package hzy.app.networklibrary.util

import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.networklibrary.base.BaseActivity
import java.io.File

object DownloadUtil {
    /**
     * Returns at once. The outcome reaches listener later from the callbacks below, or immediately
     * when the URL is empty or storage is missing.
     */
    fun downloadVod(
        mContext: BaseActivity,
        url: String?,
        isShowDialog: Boolean,
        listener: DownloadListener?
    ) {


        LogUtil.show("==url==视频======$url", "视频下载")
        // A null or empty URL fails before any storage check; the listener gets the original url,
        // possibly null, with an empty path.
        if (url.isNullOrEmpty()) {
            showToastCenterText(mContext, "下载报错")
            listener?.downloadInfo(url, "")

            return
        }
        val packageName = mContext.packageName
        // The download runs only when external storage is mounted; otherwise the else branch
        // reports failure.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) //判断sd卡是否存在
        {
            val sdcardDir = Environment.getExternalStorageDirectory()
            val path = sdcardDir.absolutePath
            if (isShowDialog) {
                mContext.runOnUiThread {
                    mContext.showDialogLoading(true, true, true, 0)
                }
            }


            // The package name plus the current millisecond timestamp gives each call its own file
            // name, so repeated downloads of one URL do not overwrite each other unless they start
            // in the same millisecond.
            val filePath =
                path + File.separator + packageName + "_" + System.currentTimeMillis() + ".mp4"
            // FileDownloadLargeFileListener reports byte counts as Long, so progress stays correct
            // for files larger than an Int can count.
            FileDownloader.getImpl()
                .create(url)
                .setPath(
                    filePath
                )
                .setListener(object : FileDownloadLargeFileListener() {
                    // pending and started both reopen the dialog at 0 percent, so it is visible
                    // before the first progress callback even if the earlier show was dismissed.
                    override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                        if (isShowDialog) {
                            mContext.runOnUiThread(object : Runnable {
                                override fun run() {
                                    mContext.showDialogLoading(true, true, true, 0)

                                }
                            })
                        }
                    }

                    override fun started(task: BaseDownloadTask) {
                        super.started(task)
                        if (isShowDialog) {
                            mContext.runOnUiThread(object : Runnable {
                                override fun run() {
                                    mContext.showDialogLoading(true, true, true, 0)
                                }
                            })
                        }
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                        if (isShowDialog) {
                            mContext.runOnUiThread(object : Runnable {
                                override fun run() {
                                    val mPopWindow = mContext.popWindow()

                                    // Progress only updates a popup that is still showing, so a
                                    // dismissed dialog is not reopened. The float multiply avoids
                                    // integer truncation: 512 of 2048 bytes gives 25. An unknown
                                    // total (0 or -1) shows 0.
                                    if (mPopWindow?.isShowing == true) {


                                        mContext.showDialogLoading(
                                            true,
                                            true, true, if (totalBytes > 0) (soFarBytes * 100f / totalBytes).toInt() else 0
                                        )
                                    }
                                }
                            })
                        }
                    }

                    // Completion always closes the dialog first, whether or not isShowDialog
                    // opened it.
                    override fun completed(task: BaseDownloadTask) {
                        mContext.runOnUiThread(object : Runnable {
                            override fun run() {
                                mContext.showDialogLoading(false)

                                // The file is handed to SingleMediaScanner only if it is actually
                                // on disk.
                                val file = File(filePath)
                                if (file.exists()) {
                                    SingleMediaScanner(mContext, file, null)

                                }
                                // Without a listener the success toast shows the saved path; with
                                // one, reporting is left to downloadInfo.
                                if (listener == null) {
                                    showToastCenterText(mContext, "下载成功:\n$filePath")
                                }
                                listener?.downloadInfo(url, filePath)

                            }
                        })
                    }

                    // Pause and warning callbacks do nothing, so the dialog stays as it is and the
                    // listener is not called.
                    override fun paused(
                        task: BaseDownloadTask,
                        soFarBytes: Long,
                        totalBytes: Long
                    ) {
                    }

                    // Any download failure closes the dialog and reports an empty path, the same
                    // as the empty-URL and no-storage branches.
                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        mContext.runOnUiThread(object : Runnable {
                            override fun run() {
                                mContext.showDialogLoading(false)
                                showToastCenterText(mContext, "下载报错")
                                listener?.downloadInfo(url, "")

                            }
                        })


                    }

                    override fun warn(task: BaseDownloadTask) {

                    }
                })
                .start()
        } else {
            LogUtil.show("没有SD卡")

            showToastCenterText(mContext, "下载报错")

            listener?.downloadInfo(url, "")

        }
    }

    /**
     * Receives downloadVod's outcome: filePath is empty on failure and the full saved path on
     * success.
     */
    interface DownloadListener {

        fun downloadInfo(url: String?, filePath: String)
    }
}
