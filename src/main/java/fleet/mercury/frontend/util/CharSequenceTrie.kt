package fleet.mercury.frontend.util

interface CharSequenceTrie {
  fun contains(word: CharSequence): Boolean
}
