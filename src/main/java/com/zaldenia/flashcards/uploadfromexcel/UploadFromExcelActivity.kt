/*
 * Shows a scrollable guide to preparing an Excel file of flashcards, and lets the user leave
 * either by going back or by confirming the upload. The activity first sets transparent
 * edge-to-edge system bars based on the current night mode, then hosts UploadFromExcelGreeting
 * inside CardTheme and a background Surface. One scroll state drives both the scrolling guide
 * column and the top bar's elevation. Both upload buttons set RESULT_OK and then finish, while the
 * back icon only finishes, so the caller learns the user's choice from the activity result.
 */
package com.zaldenia.flashcards.uploadfromexcel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.ui.theme.CardTheme
import com.zaldenia.flashcards.main.ui.theme.silver

class UploadFromExcelActivity : ComponentActivity() {
    companion object {
        /**
         * Builds an explicit Intent for the caller to launch. Leaving through the back icon keeps
         * an Activity's default result, RESULT_CANCELED, and only the upload buttons report
         * RESULT_OK.
         */
        fun newInstance(ctx: Context) = Intent(ctx, UploadFromExcelActivity::class.java)
    }

    /**
     * Window styling runs before super.onCreate and before setContent installs the UI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps only the night bits of uiMode. For example, uiMode 0x21 (night yes plus normal
        // type) masked with 0x30 gives 0x20, which is UI_MODE_NIGHT_YES.
        val currentNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (currentNightMode) {
            // Both the no-night and night branches pass the same transparent light styles for the
            // status and navigation bars.
            Configuration.UI_MODE_NIGHT_NO -> {
                enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.light(
                        Color.Transparent.toArgb(),
                        Color.Transparent.toArgb(),
                    ),
                    navigationBarStyle = SystemBarStyle.light(
                        Color.Transparent.toArgb(),
                        Color.Transparent.toArgb(),
                    )

                )
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.light(
                        Color.Transparent.toArgb(),
                        Color.Transparent.toArgb(),
                    ),
                    navigationBarStyle = SystemBarStyle.light(
                        Color.Transparent.toArgb(),
                        Color.Transparent.toArgb(),
                    )

                )
            }
            else -> {
                // Any other masked value, such as UI_MODE_NIGHT_UNDEFINED, throws
                // IllegalStateException here, before super.onCreate runs, so the activity never
                // finishes creating.
                error("Illegal State, current mode is "+currentNightMode)
            }
        }

        super.onCreate(savedInstanceState)
        // This wraps the greeting in the same theme and Surface structure that the preview uses,
        // with the Surface adding the theme's background colour.
        setContent {
            CardTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    UploadFromExcelGreeting()
                }
            }
        }
    }
}

/**
 * Reads its host activity from the composition to end the screen, and keeps the top bar's
 * elevation in sync with scrolling. The caller's modifier is chained into the outer column, the
 * inner column, and each image, spacer and the button Box, so passing one affects all of them.
 */
@Composable
fun UploadFromExcelGreeting(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // When the context is not a ComponentActivity, activity is null, and the ?. calls in every
    // click handler do nothing.
    val activity = context as? ComponentActivity
    val scrollState = rememberScrollState()
    // derivedStateOf makes readers recompose only when the Boolean flips. Scrolling from 0 to 1
    // switches elevation to 6.dp, while scrolling on from 1 to 500 changes nothing.
    val isElevated by remember {
        derivedStateOf {
            scrollState.value > 0
        }
    }

    // safeDrawingPadding keeps the bar and the guide out from under the transparent system bars
    // that onCreate set up.
    Column(
        modifier = modifier
            .fillMaxSize()
            .safeDrawingPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top bar sits outside the scrolling column, so it stays fixed while the guide scrolls
        // beneath it.
        TopAppBar(
            title = ComposableSingletonsUploadFromExcelActivityKt.emptyTitle,
            navigationIcon = {
                IconButton(
                    onClick = {
                        activity?.finish()
                    },
                    content = ComposableSingletonsUploadFromExcelActivityKt.backIcon
                )
            },
            actions = {
                Button(
                    onClick = {
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    },
                    modifier = Modifier
                        .padding(
                            end = 18.dp
                        ),
                    shape = RoundedCornerShape(18.dp),
                    border = BorderStroke(
                        2.dp,
                        Color.Black
                    ),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.background,
                        contentColor = Color.Black
                    ),
                    content = ComposableSingletonsUploadFromExcelActivityKt.uploadLabel
                )
            },
            backgroundColor = MaterialTheme.colors.background,
            elevation = if (isElevated) 6.dp else 0.dp
        )

    // This inner column is the one bound to scrollState, which is why its scroll offset decides
    // the top bar's elevation. Its width is capped at 580.dp on wide screens.
    Column(
        modifier = modifier
            .widthIn(max = 580.dp)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The guide alternates instruction texts with fixed-size screenshots, in the same order as
        // the steps it describes.
        Text(
            text = stringResource(R.string.you_can_create_flashcards_in_an),
            modifier = Modifier
                .padding(
                    start = 23.dp,
                    top = 10.dp,
                    end = 18.dp
                ),
            color = Color.Black,
            fontSize = 24.sp,
            fontWeight = FontWeight.Medium
        )

        Text(
            text = stringResource(R.string.create_an_excel_file_and_fill_it_in_so),
            modifier = Modifier
                .padding(
                    start = 23.dp,
                    top = 8.dp,
                    end = 18.dp
                ),
            color = silver,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )

        // Each screenshot gets a fixed 320.dp width and its own height, so layout does not depend
        // on the image's pixel size.
        Image(
            painter = painterResource(R.drawable.screenshot_1_excel),
            contentDescription = stringResource(R.string.screenshot_of_the_excel_spreadsheet),
            modifier = modifier
                .padding(
                    top = 18.dp
                )
                .size(width = 320.dp, height = 350.dp)
        )

        Text(
            text = stringResource(R.string.after_filling_out_the_file_save_it_in_xls_xlsx),
            modifier = Modifier
                .padding(
                    start = 23.dp,
                    top = 8.dp,
                    end = 18.dp
                ),
            color = silver,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )

        Image(
            painter = painterResource(R.drawable.screenshot_2_excel),
            contentDescription = stringResource(R.string.screenshot_of_file_export),
            modifier = modifier
                .padding(
                    top = 18.dp
                )
                .size(width = 320.dp, height = 432.dp)
        )

        // Spacers of 18.dp separate consecutive screenshots that have no text between them.
        Spacer(
            modifier = modifier.size(
                size = 18.dp
            )
        )

        Image(
            painter = painterResource(R.drawable.screenshot_3_excel),
            contentDescription = stringResource(R.string.screenshot_of_saving_the_file),
            modifier = modifier.size(width = 320.dp, height = 243.dp)
        )

        Spacer(
            modifier = modifier.size(
                size = 18.dp
            )
        )

        Image(
            painter = painterResource(R.drawable.screenshot_4_excel),
            contentDescription = stringResource(R.string.screenshot_selecting_a_file_type),
            modifier = modifier.size(width = 320.dp, height = 400.dp)
        )

        Text(
            text = stringResource(R.string.you_can_create_the_file_on_your_phone),
            modifier = Modifier
                .padding(
                    start = 23.dp,
                    top = 8.dp,
                    end = 18.dp
                ),
            color = silver,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )

        Spacer(
            modifier = modifier.size(
                size = 18.dp
            )
        )

        Image(
            painter = painterResource(R.drawable.screenshot_5_excel),
            contentDescription = stringResource(R.string.screenshot_save_to_download_folder),
            modifier = modifier.size(width = 320.dp, height = 455.dp)
        )

        Text(
            text = stringResource(R.string.now_you_know_how_to_upload_flashcards),
            modifier = Modifier
                .padding(
                    start = 23.dp,
                    top = 8.dp,
                    end = 18.dp
                ),
            color = silver,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )

        // A full-width Box lets the button align to the end edge inside the column, which
        // otherwise centres its children.
        Box(
            modifier = modifier.fillMaxWidth()
        ) {
            // Same exit as the top bar's upload action: setResult comes before finish so that
            // RESULT_OK is the result delivered to the caller.
            Button(
                onClick = {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(
                        top = 18.dp,
                        end = 18.dp
                    ),
                shape = RoundedCornerShape(18.dp)
            ) {
                // Uses the painter-based Icon with an explicit white tint to match the white label
                // beside it.
                androidx.compose.material.Icon(
                    painter = painterResource(R.drawable.upload_xls_file),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(
                            start = 4.dp,
                            end = 4.dp
                        )
                        .size(
                            size = 18.dp
                        ),
                    tint = Color.White
                )

                Spacer(
                    modifier = modifier.size(
                        size = 4.dp
                    )
                )

                Text(
                    text = stringResource(R.string.upload_excel_file),
                    modifier = Modifier
                        .padding(
                            end = 24.dp
                        ),
                    color = Color.White,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // Bottom spacing of 58.dp leaves room below the button when the guide is scrolled to its
        // end.
        Spacer(
            modifier = modifier.size(
                size = 58.dp
            )
        )
    }

    }
}

/**
 * Renders the greeting at a 360 by 640 dp size inside CardTheme without the Surface, so the
 * preview's showBackground supplies the backdrop.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 640)
@Composable
fun UploadFromExcelGreetingPreview() {
    CardTheme {
        UploadFromExcelGreeting()
    }
}
