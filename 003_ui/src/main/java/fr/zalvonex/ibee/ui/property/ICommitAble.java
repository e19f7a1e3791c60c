/*
 * Something whose held value can be written back by calling commit.
 */
package fr.zalvonex.ibee.ui.property;

public interface ICommitAble {

  void commit();

}
