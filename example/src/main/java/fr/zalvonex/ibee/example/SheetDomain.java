package fr.zalvonex.ibee.example;

import fr.zalvonex.ibee.core.iml.domain.Domain;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.types.IntegerType;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;

/**
 * The example's domain: a sheet holding blocks, each with a name and a position.
 */
public class SheetDomain extends Domain {

	public static IElementType sheet;
	public static IElementType block;

	public SheetDomain() {
		super("sheet");
	}

	/**
	 * Runs from the Domain constructor: defines the types.
	 */
	@Override
	public void init() {
		block = ElementTypeImpl.create("Block", this);
		((ElementTypeImpl) block).addAttribute("name", StringType.instance);
		((ElementTypeImpl) block).addAttribute("x", IntegerType.instance);
		((ElementTypeImpl) block).addAttribute("y", IntegerType.instance);

		sheet = ElementTypeImpl.create("Sheet", this);
		((ElementTypeImpl) sheet).addList("blocks", block).isContainment(true);

		add(sheet);
		add(block);
	}
}
