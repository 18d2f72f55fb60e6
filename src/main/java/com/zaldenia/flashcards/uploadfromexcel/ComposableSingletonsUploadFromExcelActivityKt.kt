/*
 * Holds composable lambdas as JVM static fields of one object, so each lambda is built once and
 * the same instance is handed over on every recomposition. The upload screen's top bar takes
 * emptyTitle, backIcon and uploadLabel from here. lambda3 wraps lambda2 in CardTheme, and lambda2
 * draws lambda1's greeting on a full-size background Surface. lambda8 and lambda7 repeat that
 * Surface pairing without the theme.
 */
package com.zaldenia.flashcards.uploadfromexcel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.ui.theme.CardTheme

/**
 * uploadLabel has a RowScope receiver because Button lays out its content in a Row; every other
 * field here takes no receiver.
 */
object ComposableSingletonsUploadFromExcelActivityKt {
  /** Lambda 1 */
  @JvmField
  val lambda1: @Composable () -> Unit = { UploadFromExcelGreeting() }

  /** Lambda 2 */
  @JvmField
  val lambda2: @Composable () -> Unit = { Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background, content = lambda1) }

  /** Lambda 3 */
  @JvmField
  val lambda3: @Composable () -> Unit = { CardTheme(content = lambda2) }

  /** Empty title of the top bar */
  @JvmField
  val emptyTitle: @Composable () -> Unit = {
  }

  /** Back icon of the top bar */
  @JvmField
  val backIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "") }

  /** Label of the top bar's upload button */
  @JvmField
  val uploadLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.upload_excel_file)) }

  /** Lambda 7 */
  @JvmField
  val lambda7: @Composable () -> Unit = { UploadFromExcelGreeting() }

  /** Lambda 8 */
  @JvmField
  val lambda8: @Composable () -> Unit = { Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background, content = lambda7) }
}
