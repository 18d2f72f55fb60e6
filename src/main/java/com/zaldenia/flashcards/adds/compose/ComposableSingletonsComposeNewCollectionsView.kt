/*
 * Caches one composable lambda per content slot of ComposeNewCollectionsView. Each lambda is built
 * once, on first access to the object, and is registered under its own group key, so callers reuse
 * the same instance across recompositions. Each field is cast to the function type its slot takes:
 * Function3 with a RowScope or LazyItemScope receiver, or Function2 with none. In both, the
 * Composer and Int arguments are Compose's composer and changed flags.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambdas of ComposeNewCollectionsView, each under a fixed group key
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsComposeNewCollectionsView {

    /**
     * With tracked = false, the runtime does not track this instance for invalidation of its own.
     * Every other field here uses the same setting.
     */
    internal val lambda_1 = composableLambdaInstance(
        key = 1513923870,
        tracked = false,
        block = OkLabel
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2 = composableLambdaInstance(
        key = 1001427032,
        tracked = false,
        block = CardsEmptyTitle
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3 = composableLambdaInstance(
        key = 33466103,
        tracked = false,
        block = CardsEmptyText
    ) as Function2<Composer, Int, Unit>

    /**
     * Wraps the same OkLabel block as lambda_1 but under a different key, so the two call sites
     * keep separate groups in the composition.
     */
    internal val lambda_4 = composableLambdaInstance(
        key = -880275371,
        tracked = false,
        block = OkLabel
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_5 = composableLambdaInstance(
        key = 531502351,
        tracked = false,
        block = EducationTitle
    ) as Function2<Composer, Int, Unit>

    internal val lambda_6 = composableLambdaInstance(
        key = -1966014482,
        tracked = false,
        block = EducationText
    ) as Function2<Composer, Int, Unit>

    internal val lambda_7 = composableLambdaInstance(
        key = 1524413166,
        tracked = false,
        block = TitleLabel
    ) as Function2<Composer, Int, Unit>

    internal val lambda_8 = composableLambdaInstance(
        key = 362068852,
        tracked = false,
        block = ClearIcon
    ) as Function2<Composer, Int, Unit>

    internal val lambda_9 = composableLambdaInstance(
        key = 84589093,
        tracked = false,
        block = SubtitleLabel
    ) as Function2<Composer, Int, Unit>

    /**
     * This is a second wrapper of ClearIcon, keyed apart from lambda_8 for the same reason as the
     * two OkLabel wrappers.
     */
    internal val lambda_10 = composableLambdaInstance(
        key = -236799701,
        tracked = false,
        block = ClearIcon
    ) as Function2<Composer, Int, Unit>

    /**
     * The LazyItemScope receiver fits this block to an item slot of a lazy list, unlike the
     * RowScope blocks, which fill row-shaped content.
     */
    internal val lambda_11 = composableLambdaInstance(
        key = -249864580,
        tracked = false,
        block = LeadingSpace
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_12 = composableLambdaInstance(
        key = 544331457,
        tracked = false,
        block = AddCardLabel
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * UploadExcelMenuItemContent places a 24 dp silver icon and text padded 15 dp from its start
     * inside the menu item's row.
     */
    internal val lambda_13 = composableLambdaInstance(
        key = 168556316,
        tracked = false,
        block = UploadExcelMenuItemContent
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_14 = composableLambdaInstance(
        key = 1236780115,
        tracked = false,
        block = EditCardIcon
    ) as Function2<Composer, Int, Unit>

    internal val lambda_15 = composableLambdaInstance(
        key = 846940298,
        tracked = false,
        block = DeleteCardIcon
    ) as Function2<Composer, Int, Unit>

    /**
     * YesLabel and NoLabel each draw bold colorDarkGreen text from a string resource inside a
     * RowScope slot.
     */
    internal val lambda_16 = composableLambdaInstance(
        key = -1850665753,
        tracked = false,
        block = YesLabel
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_17 = composableLambdaInstance(
        key = 370068389,
        tracked = false,
        block = NoLabel
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_18 = composableLambdaInstance(
        key = -1156776799,
        tracked = false,
        block = DeleteCardTitle
    ) as Function2<Composer, Int, Unit>

    internal val lambda_19 = composableLambdaInstance(
        key = 2101073920,
        tracked = false,
        block = DeleteCardText
    ) as Function2<Composer, Int, Unit>

    internal val lambda_20 = composableLambdaInstance(
        key = 1442742627,
        tracked = false,
        block = BackIcon
    ) as Function2<Composer, Int, Unit>

    /**
     * PreviewContent and ThemedPreviewContent are cached the same way as the screen slots, under
     * keys distinct from theirs.
     */
    internal val lambda_21 = composableLambdaInstance(
        key = -424252898,
        tracked = false,
        block = PreviewContent
    ) as Function2<Composer, Int, Unit>

    internal val lambda_22 = composableLambdaInstance(
        key = 327417314,
        tracked = false,
        block = ThemedPreviewContent
    ) as Function2<Composer, Int, Unit>
}
