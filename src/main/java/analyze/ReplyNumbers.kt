package analyze

/** The numbers in a toy's reply: "40:60;" gives [40, 60]; fields that are not numbers are skipped. */
fun replyNumbers(read: String): List<Int> =
    read.trim().removeSuffix(";").split(':').mapNotNull { it.trim().toIntOrNull() }
