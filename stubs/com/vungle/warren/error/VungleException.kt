// Stand-in for the Vungle SDK's error (not the real SDK).
package com.vungle.warren.error

class VungleException(val exceptionCode: Int, message: String) : Exception(message)
