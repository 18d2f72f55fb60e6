/*
 * Exports a collection's cards as an .xlsx workbook, with one row per card, front text in column A
 * and back text in column B. On API 29 and later the workbook is written to Downloads through
 * MediaStore and then registered with DownloadManager. On older versions the workbook is parked in
 * the companion, the host activity's create-document launcher starts, and the callback from
 * registerForActivityResult writes the workbook to the chosen URI. All of this runs on the IO
 * dispatcher.
 */
package com.zaldenia.flashcards.utils

import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.blogCollection.BlogCollectionActivity
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainActivity

import java.io.File
import java.io.OutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.poi.xssf.usermodel.XSSFWorkbook

class ExcelDownloader(
    val activity: ComponentActivity,
    private val viewModelScope: CoroutineScope
) {

    fun saveFile(collectionDat: CollectionDat) {
        save(
            collectionDat.title,
            collectionDat.subtitle,
            collectionDat.cards
        )
    }

    fun saveFile(publicCollectionDat: PublicCollectionDat) {
        save(
            publicCollectionDat.title,
            publicCollectionDat.subtitle,
            publicCollectionDat.cards
        )
    }

    private fun save(title: String, subtitle: String, cards: HashMap<String, CardDat>) {
        val context = activity.applicationContext
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // Building the workbook and writing the file run off the main thread, and only the error
        // toast switches back to Main.
        viewModelScope.launch(Dispatchers.IO) {
            val file = createXlsFile(title, cards)
            // A null file means the older-API path, where the write happens later in the launcher
            // callback, so nothing is registered here.
            if (file != null) {
                try {
                    // Lists the file in the system downloads with the subtitle as its description,
                    // scannable by the media scanner and with a notification. Any failure only
                    // shows a toast pointing the user to the Downloads folder.
                    downloadManager.addCompletedDownload(
                        file.name, subtitle, true, MIME_TYPE_XLSX,
                        file.absolutePath, file.length(), true
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.check_the_downloads_folder),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                }
            }
        }
    }

    private fun createXlsFile(title: String, cards: HashMap<String, CardDat>): File? {
        val workbook = XSSFWorkbook()
        val sheet = workbook.createSheet("Flashcards")

        // Row order follows the HashMap's iteration order, and the map keys are not written.
        val list = cards.toList()

        for (i in list.indices) {
            val row = sheet.createRow(i)
            row.createCell(0).setCellValue(list[i].second.front)
            row.createCell(1).setCellValue(list[i].second.back)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This File is only a path built from the title, used for the DownloadManager entry,
            // while the bytes themselves go through MediaStore.
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "$title.xlsx"
            )
            saveFileUsingMediaStore("$title.xlsx", workbook)

            return file
        } else {
            // Older versions let the user pick the location through the activity's launcher
            createChoiceFile("$title.xlsx", workbook)
            return null
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveFileUsingMediaStore(fileName: String, workbook: XSSFWorkbook) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE_XLSX)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        val contentResolver = activity.contentResolver
        val uri: Uri? = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        // When insert returns no URI, nothing is written and no error is raised.
        uri?.let {
            contentResolver.openOutputStream(it).use { outputStream ->
                workbook.write(outputStream)
            }
        }
    }

    private fun createChoiceFile(name: String, workbook: XSSFWorkbook) {
        // The workbook stays here until the launcher callback uses it, and a second export before
        // then replaces it.
        globalWorkbook = workbook

        // Only these two activities expose creteFileLauncher. For any other activity nothing is
        // launched and the workbook stays parked.
        when (activity) {
            is MainActivity -> {
                activity.creteFileLauncher.launch(name)
            }
            is BlogCollectionActivity -> {
                activity.creteFileLauncher.launch(name)
            }
            else -> {}
        }
    }

    companion object {
        private var globalWorkbook: XSSFWorkbook? = null

        /**
         * A cancelled picker gives a null URI, which leaves the parked workbook in place.
         */
        fun registerForActivityResult(activity: ComponentActivity): ActivityResultLauncher<String> {
            return activity.registerForActivityResult(
                ActivityResultContracts.CreateDocument(MIME_TYPE_XLSX)
            ) { uri: Uri? ->
                if (uri != null) {
                    activity.contentResolver.openOutputStream(uri).use { outputStream ->
                        writeWorkbook(outputStream)
                    }
                }
            }
        }

        private fun writeWorkbook(outputStream: OutputStream?) {
            globalWorkbook?.write(outputStream)
            // Cleared after writing, so each parked workbook is written once.
            globalWorkbook = null
        }

        const val MIME_TYPE_XLSX =
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    }
}
