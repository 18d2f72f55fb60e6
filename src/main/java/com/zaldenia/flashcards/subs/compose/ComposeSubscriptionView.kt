/*
 * Renders the subscription paywall screen with Jetpack Compose. GreetingSubscription turns the
 * SubsViewModel's LiveData (product details, purchase completion, existing subscription) into
 * Compose state and hands plain values to BindGreetingSubscription, which draws the whole screen
 * from them. Monthly and yearly prices come from the first pricing phase of the first offer of the
 * "sub_m" and "sub_y" products; a per-month yearly price and a percentage saving are derived from
 * them. The only local state is the selected plan. It drives card borders, radio buttons, the
 * bottom button label and which purchase call runs. Closing, links and store management go through
 * the hosting context when it implements SubscriptionEventListener.
 */
package com.zaldenia.flashcards.subs.compose

import androidx.activity.ComponentActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.android.billingclient.api.ProductDetails
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.ui.theme.PastelRedColor as pastelRedColor
import com.zaldenia.flashcards.subs.SubsViewModel
import com.zaldenia.flashcards.subs.SubscriptionEventListener
import com.zaldenia.flashcards.subs.ui.theme.CardTheme
import com.zaldenia.flashcards.subs.ui.theme.BlueBottomColor as blueBottomColor
import com.zaldenia.flashcards.subs.ui.theme.GrayBorder as grayBorder
import com.zaldenia.flashcards.subs.ui.theme.LabelBlue as labelBlue
import com.zaldenia.flashcards.subs.ui.theme.TextColorAlp100 as textColorAlp100
import com.zaldenia.flashcards.subs.ui.theme.TextColorAlp28 as textColorAlp28
import com.zaldenia.flashcards.subs.ui.theme.TextColorAlp52 as textColorAlp52
import com.zaldenia.flashcards.utils.format
import kotlinx.coroutines.delay

/**
 * Stateful entry point: it gets the view model for the current ViewModelStoreOwner and observes
 * its three LiveData streams, so each emission recomposes the screen with the new values.
 */
@Composable
fun GreetingSubscription() {
    val viewModel: SubsViewModel = viewModel()
    // Until the first emission the screen sees an empty product map and both flags as false, so
    // prices show placeholders and the plan picker is visible.
    val skus by viewModel.skus.observeAsState(initial = mapOf())
    val buyDone by viewModel.buyDone.observeAsState(initial = false)
    val alreadyHaveSubs by viewModel.alreadyHaveSubs.observeAsState(initial = false)

    BindGreetingSubscription(skus, buyDone, alreadyHaveSubs, viewModel)
}

/**
 * Stateless renderer. Every input has a default so a preview can call it without a view model;
 * with viewModel null, the safe calls skip the purchase calls and their arguments are never
 * evaluated.
 */
@Composable
fun BindGreetingSubscription(
    skus: Map<String, ProductDetails> = emptyMap(),
    bayDone: Boolean = false,
    alreadyHaveSubs: Boolean = false,
    viewModel: SubsViewModel? = null
) {

    // Resolves to null when the context does not implement the listener; the close, policy, terms
    // and management actions below then do nothing because of their safe calls.
    val listener: SubscriptionEventListener? = LocalContext.current as? SubscriptionEventListener

    // After a purchase completes, the effect waits 824 ms and then asks the host to close the
    // screen. Keying on Unit stops it from restarting on recompositions while bayDone stays true.
    // If bayDone turns false before the delay ends, leaving this branch cancels the pending close.
    if (bayDone) {
        LaunchedEffect(Unit) {
            delay(2_00 + 6_24)
            listener?.finishScreen()
        }
    }

    // The selected plan defaults to yearly. remember keeps it across recompositions only, so it
    // returns to YEAR whenever this composition is recreated.
    var subType: SubType by remember { mutableStateOf(SubType.YEAR) }

    // Pricing phases of the first offer of the yearly product. Every yearly figure below reads the
    // first phase, and a missing link anywhere in the chain falls back to a placeholder or zero.
    val yearPhases = skus["sub_y"]?.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList

    // Currency code shown next to the per-month yearly figure; "---" until product details arrive.
    val priceCurrencyCode = yearPhases?.getOrNull(0)?.priceCurrencyCode ?: "---"
    val priceYearAmount = yearPhases?.getOrNull(0)?.priceAmountMicros ?: 0L
    // Billing amounts are in micros (millionths of the currency unit). Dividing by 12_000_000
    // spreads the yearly price over 12 months in whole units; for example, 59_990_000 micros
    // becomes about 4.999 per month.
    val priceMonthPerYearAmount = (priceYearAmount / 12_000_000f).toDouble()

    val priceMonthAmountMicros =
        skus["sub_m"]?.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.priceAmountMicros ?: 0L
    // Monthly price converted from micros to whole units; for example, 9_990_000 micros becomes
    // 9.99.
    val priceMonthAmount = (priceMonthAmountMicros / 1_000_000f).toDouble()

    // Percentage saved by the yearly plan compared with paying monthly. With the figures above,
    // 100 * (9.99 - 4.999) / 9.99 ≈ 49.96. The value feeds both the badge on the yearly card and
    // the line on the bottom button.
    val discountSale = 100f * (priceMonthAmount - priceMonthPerYearAmount) / priceMonthAmount

    // Box children are stacked in declaration order, so the bottom bar declared last is drawn over
    // the scrolling content column.
    Box(Modifier.fillMaxSize()) {

        // Both logos are placed by offset from the top-start corner. The second sits 64dp to the
        // right of the first, leaving a 14dp gap between the two 50dp images.
        Image(
            modifier = Modifier
                .size(50.dp)
                .offset(x = 24.dp, y = 28.dp),
            painter = painterResource(id = R.drawable.ic_logo),
            contentDescription = stringResource(id = R.string.application_logo)
        )

        Image(
            modifier = Modifier
                .size(50.dp)
                .offset(x = 88.dp, y = 28.dp),
            painter = painterResource(id = R.drawable.ic_logo_memory),
            contentDescription = stringResource(id = R.string.screen_logo)
        )

        // The close button sits at the top-end corner and asks the host to close the screen,
        // whatever the purchase or subscription state.
        IconButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 14.dp),
            onClick = { listener?.finishScreen() }
        ) {
            Image(
                imageVector = Icons.Default.Close,
                colorFilter = ColorFilter.tint(Color.Black),
                contentDescription = null
            )
        }

        // The content column is capped at 580dp and centred, so it stays narrow on wide screens.
        // Its 96dp top padding keeps it below the logos, which end at 78dp (28dp offset plus 50dp
        // size).
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .widthIn(max = 580.dp)
                .padding(start = 24.dp, end = 24.dp, top = 96.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(id = R.string.get_the_full_app_now),
                color = Color.Black,
                fontWeight = FontWeight.Medium,
                fontSize = 24.sp,
            )

            // Benefit lines are indented 24dp under the heading, each prefixed with an emoji
            // before its localized text.
            Text(
                modifier = Modifier.padding(start = 24.dp, top = 10.dp),
                text = "🗂 ${stringResource(id = R.string.create_unlimited_flashcards_and_collections)}",
                color = Color.Black,
                fontWeight = FontWeight.Normal,
                fontSize = 15.sp,
            )

            Text(
                modifier = Modifier.padding(start = 24.dp, top = 10.dp),
                text = "👩‍💻 ${stringResource(id = R.string.publish_your_flashcard_collections_without_limits)}",
                color = Color.Black,
                fontWeight = FontWeight.Normal,
                fontSize = 15.sp,
            )

            Text(
                modifier = Modifier.padding(start = 24.dp, top = 10.dp),
                text = "📚 ${stringResource(id = R.string.use_an_unlimited_number_of_cards_from_bloggers)}",
                color = Color.Black,
                fontWeight = FontWeight.Normal,
                fontSize = 15.sp,
            )

            Text(
                modifier = Modifier.padding(start = 24.dp, top = 10.dp),
                text = "🚫 ${stringResource(id = R.string.missing_ads)}",
                color = Color.Black,
                fontWeight = FontWeight.Normal,
                fontSize = 15.sp,
            )

            // Users without a subscription see the two plan cards. Existing subscribers see a
            // notice card in their place.
            if (alreadyHaveSubs.not()) {

                // The card and its radio button set the same state, so a tap anywhere on the card
                // selects the monthly plan. The border is black for the selected plan and gray
                // otherwise.
                Card(
                    onClick = { subType = SubType.MONTH },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 48.dp)
                        .height(64.dp),
                    shape = RoundedCornerShape(8.dp),
                    backgroundColor = MaterialTheme.colors.background,
                    border = BorderStroke(1.dp, if (subType == SubType.MONTH) Color.Black else grayBorder),
                ) {
                    Box(
                        Modifier.fillMaxWidth()
                    ) {
                        RadioButton(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 14.dp),
                            selected = subType == SubType.MONTH,
                            onClick = { subType = SubType.MONTH }
                        )
                        // A start padding of 58dp keeps the text clear of the radio button, which
                        // is placed 14dp from the start edge.
                        Column(
                            modifier = Modifier
                                .padding(start = 58.dp)
                                .align(Alignment.CenterStart),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = stringResource(id = R.string._1_month),
                                color = textColorAlp52,
                                fontWeight = FontWeight.Medium,
                                fontSize = 15.sp,
                            )
                            Row(verticalAlignment = Alignment.Bottom) {
                                // Shows the store's formatted price string for the month plan, or
                                // a placeholder until product details load.
                                Text(
                                    text = skus["sub_m"]?.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.formattedPrice ?: "--,--  ---",
                                    color = MaterialTheme.colors.secondary,
                                    fontWeight = FontWeight.Black,
                                    fontSize = 21.sp
                                )
                                Text(
                                    modifier = Modifier.padding(bottom = 2.dp),
                                    text = " / ${stringResource(id = R.string.month)}",
                                    color = textColorAlp52,
                                    fontWeight = FontWeight.Normal,
                                    fontStyle = FontStyle.Italic,
                                    fontSize = 14.sp,
                                )
                            }
                        }
                    }
                }

                // The yearly card follows the same selection pattern as the monthly card and adds
                // a right-hand column with the per-month figure and the saving badge.
                Card(
                    onClick = { subType = SubType.YEAR },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .height(64.dp),
                    shape = RoundedCornerShape(8.dp),
                    backgroundColor = MaterialTheme.colors.background,
                    border = BorderStroke(1.dp, if (subType == SubType.YEAR) Color.Black else grayBorder),
                ) {
                    Box(
                        Modifier.fillMaxWidth()
                    ) {
                        RadioButton(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 14.dp),
                            selected = subType == SubType.YEAR,
                            onClick = { subType = SubType.YEAR }
                        )
                        Column(
                            modifier = Modifier
                                .padding(start = 58.dp)
                                .align(Alignment.CenterStart),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = stringResource(id = R.string._1_year),
                                color = textColorAlp52,
                                fontWeight = FontWeight.Medium,
                                fontSize = 15.sp,
                            )
                            Row(verticalAlignment = Alignment.Bottom) {
                                Text(
                                    text = skus["sub_y"]?.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.formattedPrice ?: "--,--  ---",
                                    color = MaterialTheme.colors.secondary,
                                    fontWeight = FontWeight.Black,
                                    fontSize = 21.sp
                                )
                                Text(
                                    modifier = Modifier.padding(bottom = 2.dp),
                                    text = " / ${stringResource(id = R.string.year)}",
                                    color = textColorAlp52,
                                    fontWeight = FontWeight.Normal,
                                    fontStyle = FontStyle.Italic,
                                    fontSize = 14.sp,
                                )
                            }
                        }
                        // The 24dp bottom padding lifts the per-month figure and badge toward the
                        // top of the fixed 64dp card.
                        Column(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 14.dp)
                                .padding(bottom = 24.dp),
                            horizontalAlignment = Alignment.End
                        ) {
                            // The derived per-month value (4.999 in the example) is passed through
                            // the format extension with 2, then followed by the yearly phase's
                            // currency code and the localized per-month label.
                            Text(
                                modifier = Modifier.padding(end = 3.dp),
                                text = priceMonthPerYearAmount.format(2) + " $priceCurrencyCode " + stringResource(id = R.string.per_month),
                                color = textColorAlp28,
                                fontWeight = FontWeight.Normal,
                                fontSize = 12.sp,
                            )
                            Card(
                                backgroundColor = labelBlue
                            ) {
                                // The badge receives the unrounded percentage computed above.
                                discountBadge(discountValue = discountSale)
                            }
                        }
                    }
                }
            } else {
                // For existing subscribers this card has no click action. It only shows the
                // already-subscribed message and the management label as text.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 48.dp)
                        .wrapContentHeight(),
                    shape = RoundedCornerShape(8.dp),
                    backgroundColor = MaterialTheme.colors.background,
                    border = BorderStroke(1.dp, Color.Black),
                ) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.Start)
                            .padding(start = 16.dp, end = 16.dp, bottom = 36.dp),
                    ) {
                        Text(
                            text = stringResource(id = R.string.already_have_subscription),
                            color = textColorAlp100,
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp
                        )
                        Text(
                            modifier = Modifier.padding(top = 32.dp),
                            text = stringResource(id = R.string.subscriptions_management),
                            color = textColorAlp100,
                            fontWeight = FontWeight.Normal,
                            fontSize = 16.sp
                        )
                    }
                }
            }

            // A justified fine-print note about payment, shown for both subscribed and
            // unsubscribed users.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                text = stringResource(id = R.string.payment_charged_google_play_account),
                textAlign = TextAlign.Justify,
                color = textColorAlp28,
                fontSize = 11.sp,
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The 48dp height gives the 11sp policy and terms links a taller tap area than
                // their text alone.
                Text(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .height(48.dp)
                        .clickable { listener?.showPolicy() },
                    text = stringResource(id = R.string.privacy_policy),
                    textDecoration = TextDecoration.Underline,
                    fontSize = 11.sp,
                )
                Box(modifier = Modifier.width(24.dp))
                Text(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .height(48.dp)
                        .clickable { listener?.showTos() },
                    text = stringResource(id = R.string.terms_of_use),
                    textDecoration = TextDecoration.Underline,
                    fontSize = 11.sp
                )
            }

            // The management button appears only for existing subscribers and asks the host to
            // open store subscription management. Otherwise the row stays empty.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                if (alreadyHaveSubs) {
                    Button(
                        onClick = { listener?.openGooglePlaySubs() },
                        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.colors.background,
                            contentColor = pastelRedColor
                        )
                    ) {
                        Text(
                            text = stringResource(id = R.string.subscriptions_management),
                            fontWeight = FontWeight.Medium,
                            fontSize = 15.sp,
                        )
                    }
                }
            }

            // This spacer matches the bottom bar's 96dp height, so the last content can scroll
            // clear of the bar that overlays the column.
            Box(modifier = Modifier.height(96.dp))
        }

        // The bar is pinned to the bottom of the screen, outside the scrolling column, so the main
        // button stays visible while the content scrolls.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp)
                .background(blueBottomColor)
                .align(Alignment.BottomCenter)
        ) {
            // The action follows the same flag as the picker. Without a subscription it starts the
            // purchase for the selected plan, handing the host context to the view model as the
            // activity. With a subscription it only closes the screen.
            Button(
                modifier = Modifier
                    .height(48.dp)
                    .align(Alignment.Center),
                onClick = {
                    if (alreadyHaveSubs.not()) {
                        when (subType) {
                            SubType.MONTH -> viewModel?.callUpPurchaseDialogMonth(listener as ComponentActivity)
                            SubType.YEAR -> viewModel?.callUpPurchaseDialogYear(listener as ComponentActivity)
                            else -> {}
                        }
                    } else {
                        listener?.finishScreen()
                    }
                },
                shape = RoundedCornerShape(22.dp)
            ) {
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The label mirrors the action. Unsubscribed users see a plan-specific call to
                    // action, and subscribers see a close label.
                    if(alreadyHaveSubs.not()) {
                        if (subType == SubType.YEAR) {
                            // The saving line appears only for the yearly plan. The string
                            // resource receives the percentage truncated toward zero, so 49.96
                            // becomes 49.
                            Text(
                                text = stringResource(id = R.string._46_cheaper, discountSale.toInt()),
                                fontSize = 11.sp
                            )
                        }
                        Text(
                            modifier = Modifier.padding(start = 58.dp, end = 58.dp),
                            text = stringResource(id = if (subType == SubType.YEAR) R.string.get_and_continue else R.string.subscribe_and_continue),
                            color = Color.White,
                            fontWeight = FontWeight.Bold
                        )
                    } else {

                        Text(
                            modifier = Modifier.padding(start = 58.dp, end = 58.dp),
                            text = stringResource(id = R.string.close_page),
                            color = Color.White,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}

/**
 * Design-time preview with no products and no view model. Both prices show their placeholders, and
 * the purchase calls are skipped by the safe calls.
 */
@Preview
@Composable
fun DefaultPreview9() {
    CardTheme {
        BindGreetingSubscription(
            skus = emptyMap(),
            alreadyHaveSubs = false
        )
    }
}
