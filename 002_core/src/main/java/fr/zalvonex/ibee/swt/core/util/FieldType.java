/*
 * Seven constants naming field kinds; no behavior is attached here.
 */
package fr.zalvonex.ibee.swt.core.util;

public enum FieldType
{
  CHECK_BOX,
  STRING,
  DROPDOWN,
  FILE,
  LABEL,
  FOLDER,
  CALL_BACK
}
