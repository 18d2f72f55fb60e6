/*
 * Holds Compose lambdas as properties of a single object, so each is built once and the same
 * instance is handed out on every composition. Two of them are RowScope bodies for buttons: a
 * Google sign-in row with a spacer, an icon and a label, and a next-step label. The third only
 * calls BindTutorial.
 */
package com.zaldenia.flashcards.tutorial.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.R

// Shared composable lambdas used by the tutorial screen.
internal object ComposableSingletons {
    val signInButtonContent: @Composable RowScope.() -> Unit = {
        Row(Modifier, Arrangement.Start, Alignment.CenterVertically) {
            // The 11 dp empty box sets the icon in from the start edge. Then come the 25 dp icon,
            // the label with 21 dp before it and 34 dp after it.
            Box(modifier = Modifier.size(11.dp))

            Image(
                painter = painterResource(R.drawable.ic_google),
                contentDescription = "",
                modifier = Modifier.size(25.dp)
            )

            Text(
                text = stringResource(R.string.sign_in_with_Google),
                fontWeight = FontWeight.Medium,
                color = Color.Black,
                modifier = Modifier.padding(start = 21.dp, end = 34.dp)
            )
        }
    }

    /**
     * Equal 58 dp padding on each side leaves the white label with the same space on its left and
     * right.
     */
    val nextButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.next_step),
            fontWeight = FontWeight.Medium,
            color = Color.White,
            modifier = Modifier.padding(start = 58.dp, end = 58.dp)
        )
    }

    // Content for tutorial view.
    val tutorialContent: @Composable () -> Unit = {
        BindTutorial()
    }
}
