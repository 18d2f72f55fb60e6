/*
 * Hosts the blog collection screen. newInstance stores the collection ID under COLLECTION_ID, and
 * onCreate reads it back and passes it, possibly null, to GreetingCollection inside the light app
 * theme. onCreate also registers the file-creation launcher through ExcelDownloader, and actFinish
 * lets listener callers close the screen.
 */
package com.zaldenia.flashcards.blogCollection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.zaldenia.flashcards.blogCollection.compose.GreetingCollection
import com.zaldenia.flashcards.main.ui.theme.CardTheme
import com.zaldenia.flashcards.utils.ExcelDownloader

class BlogCollectionActivity : ComponentActivity(), BlogCollectionEventListener {

    /**
     * Set only in onCreate, so reading it before then throws; the Activity Result API needs
     * registration before the activity is started.
     */
    lateinit var creteFileLauncher: ActivityResultLauncher<String>

    companion object {
        const val COLLECTION_ID = "COLLECTION_ID"

        fun newInstance(ctx: Context, colID: String): Intent {
            return Intent(ctx, BlogCollectionActivity::class.java).apply {
                putExtra(COLLECTION_ID, colID)
            }
        }
    }

    override fun actFinish() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        creteFileLauncher = ExcelDownloader.registerForActivityResult(this)

        setContent {
            CardTheme(darkTheme = false) {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background,
                ) {
                    // getStringExtra returns null when the activity was started without
                    // newInstance, and the composable receives that null as is.
                    GreetingCollection(intent.getStringExtra(COLLECTION_ID))
                }
            }
        }
    }
}
