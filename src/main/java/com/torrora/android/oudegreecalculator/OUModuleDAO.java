/*
 * Empty data-access interface that OUModuleDatabase hands out; it declares no methods for callers
 * to use.
 */
package com.torrora.android.oudegreecalculator;

public interface OUModuleDAO {
}
