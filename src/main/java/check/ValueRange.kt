package check

/** The ranges ToyController checks a command's value against, with the message for a value outside. */
enum class ValueRange(val range: IntRange) {
    Range0to20(0..20),
    Range0to10(0..10),
    Range1to3(1..3),
    Range0to3(0..3),
    Range0to5(0..5),
    Range0to100(0..100);

    val message: String
        get() = "The value must be between ${range.first} and ${range.last}"
}
