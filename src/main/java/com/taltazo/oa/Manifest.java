/*
 * Declares an empty, non-extendable class holding no fields, methods or state.
 */
package com.taltazo.oa;

public final class Manifest {
}
