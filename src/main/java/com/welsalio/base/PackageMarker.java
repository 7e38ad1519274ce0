/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.welsalio.base;

class PackageMarker {

}
