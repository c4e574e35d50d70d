package fleet.host

fun main() { println("hi") }
