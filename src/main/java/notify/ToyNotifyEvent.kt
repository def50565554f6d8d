package notify

/** A notification from the toy that answers no command. */
data class ToyNotifyEvent(val mac: String, val data: String)
