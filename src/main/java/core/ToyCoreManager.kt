package core

/** The core manager's other name: the same object as ToyManager. */
typealias ToyCoreManager = ToyManager
