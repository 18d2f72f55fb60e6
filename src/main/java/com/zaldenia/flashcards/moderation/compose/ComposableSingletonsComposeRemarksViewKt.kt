/*
 * Holds three cached composable lambdas: a medium-weight title from a string resource, a
 * back-arrow icon and a call to BindGreetingRemarks, each built once when the object is first
 * accessed.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zaldenia.flashcards.R

/**
 * Needed because each composableLambdaInstance result is cast unchecked to a plain Function2 of
 * Composer and Int.
 */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsComposeRemarksViewKt {
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -797730146,
            false
        ) @Composable {
             // The title string is resolved from resources during composition, so it follows the
             // current locale.
             Text(
                 text = stringResource(id = R.string.complaints_and_wishes),
                 fontWeight = FontWeight.Medium
             )
        } as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1889136448,
            false
        ) @Composable {
            Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "",
        )
        } as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            208322593,
            false
        ) @Composable {
             // The whole body is delegated to BindGreetingRemarks, which takes no arguments, so no
             // state passes through this lambda.
             BindGreetingRemarks()
        } as Function2<Composer, Int, Unit>
}
