/*
 * Displays a list of image models full screen in a horizontal pager, starting at a given page,
 * with pinch-to-zoom. One remembered scale value is written by the transformable gesture state and
 * read in each page's graphicsLayer, which applies it to the current page.
 */
package com.solmevia.other.view

import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale

import coil.compose.AsyncImage

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState

import java.util.ArrayList

@OptIn(ExperimentalPagerApi::class)
@Composable
fun ImageBrowser(
    images: ArrayList<String>,
    index: Int? = 0
) {

    // The pager starts at page 0 and is moved to the requested index by the effect below, so the
    // first composition shows page 0.
    val pagerState = rememberPagerState(0)

    // A single zoom factor is shared by every page and is remembered so it survives recomposition.
    val scale = remember { androidx.compose.runtime.mutableStateOf(1f) }

    // Each gesture's zoom delta multiplies the scale, and pan and rotation are ignored; for
    // example, 1.5 times 0.5 gives 0.75, which coerceAtLeast raises to 1.
    val touchState = rememberTransformableState { zoomChange, _, _ ->
        scale.value = (scale.value * zoomChange).coerceAtLeast(1f)
    }

    // Keyed on the remembered pagerState, so it runs when entering composition, not on each
    // recomposition.
    LaunchedEffect(pagerState) {
        // A null index falls back to page 0.
        pagerState.scrollToPage(index ?: 0)
    }

    // Each page loads images[page] through Coil, where page ranges over 0 until images.size.
    HorizontalPager(
        count = images.size,
        modifier = Modifier.fillMaxSize(),
        state = pagerState,
    ) { page ->
        AsyncImage(
            model = images[page],
            contentDescription = "",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxSize()
                .transformable(
                    state = touchState,
                    lockRotationOnZoomPan = false,
                    enabled = true
                )
                .graphicsLayer {
                    // Only the page currently shown follows the zoom
                    if (currentPage == page) {
                        scaleX = scale.value
                        scaleY = scale.value
                    }
                },
        )
    }
}
