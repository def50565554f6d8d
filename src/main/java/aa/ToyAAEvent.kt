package aa

/** An "AA..." notification from the toy; data are its hex digits decoded. */
data class ToyAAEvent(val mac: String, val isSuccess: Boolean, val type: Int, val data: ByteArray)
