package com.zaldenia.flashcards.main.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The FlipCard composable turns a card between its front and back faces.

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FlipCard(
    cardFace: CardFace,
    onClick: (CardFace) -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.medium,
    elevation: Dp = 1.dp,
    animOn: Boolean = true,
    back: @Composable () -> Unit = {},
    front: @Composable () -> Unit = {}
) {
    // With animation off, the card jumps straight to the face's angle.
    val angle = if (animOn) {
        val animatedAngle by animateFloatAsState(
            targetValue = cardFace.angle, animationSpec = tween(
                durationMillis = 400,
                easing = FastOutSlowInEasing
            )
        )
        animatedAngle
    } else {
        cardFace.angle
    }
    val rotationY: GraphicsLayerScope.() -> Unit = remember(angle) {
        {
            this.rotationY = angle
            // Scaling by density keeps the perspective depth alike on every screen density.
            cameraDistance = 12 * density
        }
    }
    Card(
        onClick = { onClick(cardFace) },
        modifier = modifier.graphicsLayer(rotationY),
        shape = shape,
        elevation = elevation
    ) {
        // At 90 degrees the card is edge-on, so the visible face switches here; an animated angle
        // of 120, for example, shows the back.
        if (angle <= 90f) {
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                front()
            }
        } else {
            // Counter-rotates the back face by 180 degrees so that, once the card has turned past
            // 90, its content reads the right way round instead of mirrored.
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer { this.rotationY = 180f },
                contentAlignment = Alignment.TopStart
            ) {
                back()
            }
        }
    }
}
