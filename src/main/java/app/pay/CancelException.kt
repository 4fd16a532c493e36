package app.pay

/** A payment the user cancelled; it ends without a message. */
class CancelException : Exception()
