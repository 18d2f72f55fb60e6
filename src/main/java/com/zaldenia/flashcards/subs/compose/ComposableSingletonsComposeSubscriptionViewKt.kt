/*
 * Holds prebuilt composable lambdas for the subscription screen as fields of one object, so each
 * lambda is created once and then reused. The fields stand alone except for subscriptionSurface,
 * which wraps subscriptionContent, and so BindGreetingSubscription, in a full-size Surface with
 * the theme background colour. The other fields supply a close icon, an already-subscribed message
 * with an image, and a label for a row-scoped slot.
 */
package com.zaldenia.flashcards.subs.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.subs.ui.theme.SubBlack

internal object ComposableSingletonsComposeSubscriptionViewKt {
  @JvmField
  val closeIcon: @Composable () -> Unit = { Icon(
      painter = painterResource(R.drawable.ic_baseline_close_24), contentDescription = ""
  ) }

  /**
   * Stacks a centred message above a 48 dp image, with 24 dp side padding on the text and 16 dp
   * above and 20 dp below the image.
   */
  @JvmField
  val alreadySubscribedMessage: @Composable () -> Unit = {
      Column(modifier = Modifier.fillMaxWidth(),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally)
      {
          Text(
              modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 16.dp,),
              text = stringResource(R.string.already_have_subscription),
              color = SubBlack,
              textAlign = TextAlign.Center,
              fontSize = 16.sp,
              fontWeight = FontWeight.Medium)
          Image(
              modifier = Modifier
                  .padding(top = 16.dp, bottom = 20.dp,)
                  .size(48.dp),
              painter = painterResource(R.drawable.ic_accept_2),
              contentDescription = ""
          )
      }
  }

  /**
   * The RowScope receiver lets this lambda fill a row content slot, such as a Button's content.
   */
  @JvmField
  val manageSubscriptionsLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.subscriptions_management)) }

  /**
   * Renders BindGreetingSubscription and is also handed to the Surface below as its content.
   */
  @JvmField
  val subscriptionContent: @Composable () -> Unit = { BindGreetingSubscription() }

  /**
   * Uses subscriptionContent as content, which must stay declared above it, since object properties
   * initialize in declaration order.
   */
  @JvmField
  val subscriptionSurface: @Composable () -> Unit = {
      Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background, content = subscriptionContent
      )
  }
}
