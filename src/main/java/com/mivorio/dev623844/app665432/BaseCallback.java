/*
 * A marker interface that declares no methods.
 */
package com.mivorio.dev623844.app665432;

public interface BaseCallback {}
