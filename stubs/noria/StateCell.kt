// Stand-in for noria's state cells: Compose state remembered by the UI function that creates it.
package noria

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

typealias StateCell<T> = MutableState<T>

@Composable
fun <T> state(init: () -> T): StateCell<T> = remember { mutableStateOf(init()) }
