/*
 * Declares an empty final class with no fields or methods.
 */
package com.dallerix.tv.views.dashboard;

public final class DashboardFragment$$ExternalSyntheticBackport0 {}
