/*
 * Empty parent type of SubmitTaskParams and SubmitTaskPrice; it has no fields of its own.
 */
package com.soldalin.molitt.model;

public class SubmitTaskBase {
}
