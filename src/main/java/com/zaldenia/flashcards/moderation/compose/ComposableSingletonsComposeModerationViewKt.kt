/*
 * Holds seventeen composable lambdas as vals of a Kotlin object, so each is built once, on the
 * object's first access, and the same instance is returned on every read. Each field wraps the
 * INSTANCE singleton of a numbered lambda class in composableLambdaInstance with a fixed key, then
 * casts it to a plain function type. The first seven take no receiver; the remaining ten run in a
 * RowScope.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambdas of ComposeModerationView; each body lives in its numbered lambda class.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ComposeModerationViewKt` {
  /**
   * The Compose runtime uses the first argument as the lambda's group key, so changing it makes
   * the runtime see a different group, and false creates the lambda untracked. Function2<Composer,
   * Int, Unit> is the plain form of a no-argument composable, taking the Composer and an Int of
   * change flags.
   */
  internal val lambda_1 =  composableLambdaInstance(1589114179,
      false, `ComposableSingletons$ComposeModerationViewKt$1`.INSTANCE) as Function2<Composer, Int, Unit>
  /**
   * Field numbers do not follow class suffixes: lambda_2 through lambda_9 wrap `$10` through
   * `$17`.
   */
  internal val lambda_2 =  composableLambdaInstance(1469132491,
      false, `ComposableSingletons$ComposeModerationViewKt$10`.INSTANCE) as Function2<Composer, Int, Unit>
  internal val lambda_3 =  composableLambdaInstance(638496901, false,
      `ComposableSingletons$ComposeModerationViewKt$11`.INSTANCE) as Function2<Composer, Int, Unit>
  internal val lambda_4 =  composableLambdaInstance(-332769228, false,
      `ComposableSingletons$ComposeModerationViewKt$12`.INSTANCE) as Function2<Composer, Int, Unit>
  internal val lambda_5 =  composableLambdaInstance(290345838, false,
      `ComposableSingletons$ComposeModerationViewKt$13`.INSTANCE) as Function2<Composer, Int, Unit>
  internal val lambda_6 =  composableLambdaInstance(1878061537, false,
      `ComposableSingletons$ComposeModerationViewKt$14`.INSTANCE) as Function2<Composer, Int, Unit>
  internal val lambda_7 =  composableLambdaInstance(-844415873, false,
      `ComposableSingletons$ComposeModerationViewKt$15`.INSTANCE) as Function2<Composer, Int, Unit>
  /**
   * From lambda_8 on, the lambdas take a RowScope receiver and can only be called inside a
   * Row-scoped slot.
   */
  internal val lambda_8 =  composableLambdaInstance(-641212801, false,
      `ComposableSingletons$ComposeModerationViewKt$16`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_9 =  composableLambdaInstance(-2033103640, false,
      `ComposableSingletons$ComposeModerationViewKt$17`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
  /**
   * lambda_10 through lambda_17 wrap `$2` through `$9`, so find a body by its class suffix, not by
   * its field number.
   */
  internal val lambda_10 =  composableLambdaInstance(957914951, false,
      `ComposableSingletons$ComposeModerationViewKt$2`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_11 =  composableLambdaInstance(-346033754, false,
      `ComposableSingletons$ComposeModerationViewKt$3`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_12 =  composableLambdaInstance(78407094, false,
      `ComposableSingletons$ComposeModerationViewKt$4`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_13 =  composableLambdaInstance(-1793860129, false,
      `ComposableSingletons$ComposeModerationViewKt$5`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_14 =  composableLambdaInstance(-758115202, false,
      `ComposableSingletons$ComposeModerationViewKt$6`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_15 =  composableLambdaInstance(277629725, false,
      `ComposableSingletons$ComposeModerationViewKt$7`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_16 =  composableLambdaInstance(1313374652, false,
      `ComposableSingletons$ComposeModerationViewKt$8`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_17 =  composableLambdaInstance(-1874002373, false,
      `ComposableSingletons$ComposeModerationViewKt$9`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
}
