package hzy.app.networklibrary.util

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/** Registers file with the media store as soon as it is created. */
class SingleMediaScanner(context: Context, file: File, listener: MediaScannerConnection.OnScanCompletedListener?) {
    init {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(file.absolutePath), null, listener)
    }
}
