package app.compat

/** A state value of Home's view model; [data] is null for the empty state. */
abstract class BaseCallback(val data: Any?)
