package com.soldalin.molitt.network.exception;

import java.io.IOException;

/**
 * The device has no network connection.
 */
public class NoNetworkException extends IOException {
}
