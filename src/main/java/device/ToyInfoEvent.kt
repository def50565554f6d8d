package device

/** The toy's type and version were read after connecting; value is the toy's answer. */
data class ToyInfoEvent(val mac: String, val value: String)
