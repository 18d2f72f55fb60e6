/*
 * Draws a bottom navigation bar for four destinations, marks the one whose route matches the
 * current back-stack entry, and tints the bar with that item's background color. Both parameters
 * are optional: with no controller there is no current route, so nothing is selected, the bar
 * falls back to lightGreen and taps do nothing. The chosen color is also copied into the caller's
 * state so the surrounding screen can match it.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.zaldenia.flashcards.main.ui.theme.lightGreen

@Composable
fun BottomNavigationBar(
    navController: NavHostController? = null,
    backgroundColorRoot: MutableState<Color>? = null,
) {

    val items = listOf(
        NavigationItem.Home,
        NavigationItem.Collections,
        NavigationItem.Bloggers,
        NavigationItem.Profile
    )

    // Reading the back stack as state makes the bar recompose whenever the destination changes.
    val backStackEntry = navController?.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.value?.destination?.route

    // A null route, or one outside these four items, falls back to lightGreen.
    val currentBackgroundColor = items.find{ it.route == currentRoute }
        ?.backgroundColor ?: lightGreen

    // Keyed on the color, so the caller's state is written only when the color actually changes,
    // not on every recomposition.
    LaunchedEffect(currentBackgroundColor) {
        backgroundColorRoot?.value = currentBackgroundColor
    }

    BottomNavigation(
        backgroundColor = currentBackgroundColor,
        contentColor = Color.White,
        elevation = 0.dp
    ) {

        // Together with the matching spacer below, equal weights center the row, which is capped
        // at 680dp so items stay grouped on wide screens.
        Spacer(Modifier.weight(1f))

        Row (
            modifier = Modifier.widthIn(max = 680.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ){
            items.forEach { item ->
                val isSelected = currentRoute == item.route
                val iconRes = if (isSelected) item.iconSelect else item.icon
                // Both content colors are black, so selection shows only through the icon swap and
                // this font weight.
                val itemTitleWeight = if (isSelected) FontWeight.Black else FontWeight.Medium

                BottomNavigationItem(
                    selected = isSelected,
                    onClick = {
                        navController?.navigate(item.route) {
                            // Popping back to the start destination, with saveState, keeps tab
                            // switches from piling up entries on the back stack.
                            navController.graph.startDestinationRoute?.let { route ->
                                popUpTo(route) {
                                    saveState = true
                                }
                            }
                            // Avoids a second copy of the destination when its own tab is tapped
                            // again.
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    icon = {
                        Icon(
                            painter = painterResource(iconRes),
                            contentDescription = stringResource(item.titleId)
                        )
                    },
                    label = {
                        Text(
                            text = stringResource(item.titleId),
                            fontWeight = itemTitleWeight
                        )
                    },
                    alwaysShowLabel = true,
                    selectedContentColor = Color.Black,
                    unselectedContentColor = Color.Black,
                )
            }
        }

        Spacer(Modifier.weight(1f))

    }
}

@Preview(widthDp = 360, showBackground = true)
@Composable
fun BottomNavigationBarPreview() {
    // Runs without a controller or color state, so it shows the unselected, lightGreen fallback.
    BottomNavigationBar()
}
