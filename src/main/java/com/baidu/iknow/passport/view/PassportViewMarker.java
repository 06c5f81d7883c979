/*
 * Empty interface that declares no methods or constants for implementers.
 */
package com.baidu.iknow.passport.view;

public interface PassportViewMarker {
}
