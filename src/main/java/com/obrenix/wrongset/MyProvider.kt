/*
 * Subclasses FileProvider without overrides, so every behavior comes from FileProvider unchanged.
 */
package com.obrenix.wrongset

import androidx.core.content.FileProvider

class MyProvider : FileProvider()
