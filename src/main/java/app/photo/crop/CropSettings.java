/*
 * Declares an empty public class with no fields or methods.
 */
package app.photo.crop;

public class CropSettings
{

}
