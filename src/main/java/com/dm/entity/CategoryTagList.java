/*
 * Declares an empty type with no fields or methods.
 */
package com.dm.entity;

public class CategoryTagList {
}
