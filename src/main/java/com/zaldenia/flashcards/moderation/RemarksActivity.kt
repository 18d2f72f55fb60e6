/*
 * Hosts the remarks screen for one collection: newInstance puts the collection id into the intent,
 * and onCreate passes it to the composable content. When finishScreen is called, the activity
 * tells its caller through the result code whether a deletion happened, then closes.
 */
package com.zaldenia.flashcards.moderation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.zaldenia.flashcards.moderation.compose.GreetingRemarks
import com.zaldenia.flashcards.moderation.ui.theme.CardTheme

class RemarksActivity : ComponentActivity(), RemarksEventListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            CardTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    // A missing extra becomes an empty id rather than null.
                    GreetingRemarks(intent.getStringExtra(COLLECTION_ID) ?: "")
                }
            }
        }
    }

    /**
     * The result is set before finish so the caller receives it: OK after a deletion, CANCELED
     * otherwise.
     */
    override fun finishScreen(wasDeletion: Boolean) {
        if(wasDeletion) {
            setResult(Activity.RESULT_OK)
        }
        else{
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val COLLECTION_ID: String = "collectionId"
        fun newInstance(ctx: Context, collectionId: String): Intent {
            val intent = Intent(ctx, RemarksActivity::class.java)
            intent.putExtra(COLLECTION_ID, collectionId)
            return intent
        }
    }
}
