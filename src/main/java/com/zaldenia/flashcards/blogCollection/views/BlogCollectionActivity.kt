/*
 * Hosts a Compose screen for one collection. The intent built by createIntent carries the
 * collection ID under "COLLECTION_ID", and the screen reads it back from the activity's intent.
 * onCreate sets the bar colours, assigns the file launcher and then sets the themed content.
 */
package com.zaldenia.flashcards.blogCollection.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import com.zaldenia.flashcards.utils.enableEdgeToEdgeColors
import fileio.csv
import theme.AppPalette
import theme.Main

class BlogCollectionActivity : ComponentActivity() {

    companion object {
        /**
         * Callers start the screen with this intent. The extra key must match the one
         * BlogCollectionScreen reads, or the ID arrives as null.
         */
        fun createIntent(ctx: Context, colID: String): Intent {
            val intent = Intent(ctx, BlogCollectionActivity::class.java)
            intent.putExtra("COLLECTION_ID", colID)
            return intent
        }
    }

    /**
     * lateinit: reading this before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var creteFileLauncher: ActivityResultLauncher<String> //create file launcher

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeColors(navigationBarColor = AppPalette.bgMain)
        super.onCreate(savedInstanceState)

        creteFileLauncher = csv.createLauncher(this)

        setContent {
            Main {
                BlogCollectionContent(this@BlogCollectionActivity)
            }
        }
    }

}
