/*
 * A menu contribution that builds its menu only for UI parts of one given class, passing the part
 * to create already cast to that type.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.ui.app.UiPart;

public abstract class TMenuExtension<T extends UiPart> extends MenuContribution {

  private Class<T> clazz;

  protected abstract IMenu create(IMenu parent, T part);

  public TMenuExtension(Class<T> clazz) {
    this.clazz = clazz;
  }

  @Override
  public IMenu createMenu(IMenu parent, UiPart part) {
    // Subclasses of clazz also match; any other part gives null without calling create.
    if (clazz.isAssignableFrom(part.getClass())) {
      return create(parent, (T)part);
    } else {
      return null;
    }
  }

}
