package app.data.repository

import com.jaldaren.app.data.local.CircuitoDao

/** Where Home's view model takes the circuit list from: the stored circuits. */
class CircuitSource(val circuitoDao: CircuitoDao)
