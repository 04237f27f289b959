/*
 * Pairs a name with its sprite data in the registry's list.
 */
package unnamed;

class RegistryEntry {

	String name;
	SpriteData value;
}
