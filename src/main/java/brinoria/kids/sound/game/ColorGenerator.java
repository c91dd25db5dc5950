package brinoria.kids.sound.game;

/**
 * Colour sets for tiles; find_word_on_sound names the material one.
 */
public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator();
}
