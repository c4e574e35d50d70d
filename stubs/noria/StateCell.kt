// Stand-in for noria's state cells: Compose state remembered by the UI function that creates it; a lens is a cell
// that reads and writes a part of another.
package noria

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

typealias StateCell<T> = MutableState<T>

@Composable
fun <T> state(init: () -> T): StateCell<T> = remember { mutableStateOf(init()) }

/** What a lens reads with; Compose state needs no read context. */
object ClosureContext

fun <T> read(cell: StateCell<T>): T = cell.value

fun <T, R> lens(cell: StateCell<T>, get: (ClosureContext, T) -> R, set: (T, R) -> T): StateCell<R> = object : MutableState<R> {
  override var value: R
    get() = get(ClosureContext, cell.value)
    set(value) { cell.value = set(cell.value, value) }

  override fun component1(): R = value
  override fun component2(): (R) -> Unit = { value = it }
}

fun <T> StateCell<T>.update(f: (T) -> T) {
  value = f(value)
}
