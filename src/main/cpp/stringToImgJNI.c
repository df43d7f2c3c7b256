/*
 * Native side of WidgetGUIProvider.stringToImgJNI: draws the city on one line and the condition on
 * the next, in white, with the font found in <cachePath>/glyphs, onto a transparent image just large
 * enough for both, and writes it as <cachePath>/processed.png. Returns 0 on success; non-zero, with
 * nothing written, when the font cannot be read or the file cannot be written.
 */
#include <jni.h>
#include <dirent.h>
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <png.h>
#include <ft2build.h>
#include FT_FREETYPE_H

typedef struct
{
	unsigned char *pixels; /* RGBA, or NULL to measure only */
	int width;
	int height;
} Canvas;

/* Java strings are UTF-16: surrogate pairs are joined into one code point. */
static int toCodePoints(JNIEnv *env, jstring text, FT_ULong **out)
{
	if (text == NULL)
	{
		*out = NULL;
		return 0;
	}

	jsize length = (*env)->GetStringLength(env, text);
	const jchar *chars = (*env)->GetStringChars(env, text, NULL);
	FT_ULong *points = malloc((length + 1) * sizeof(FT_ULong));
	int count = 0;

	for (jsize i = 0; i < length; i++)
	{
		FT_ULong c = chars[i];

		if (c >= 0xD800 && c <= 0xDBFF && i + 1 < length && chars[i + 1] >= 0xDC00 && chars[i + 1] <= 0xDFFF)
		{
			c = 0x10000 + ((c - 0xD800) << 10) + (chars[++i] - 0xDC00);
		}

		points[count++] = c;
	}

	(*env)->ReleaseStringChars(env, text, chars);
	*out = points;
	return count;
}

/* Lays out one line with its baseline at y; draws it when the canvas has pixels. Returns its width. */
static int drawLine(FT_Face face, const FT_ULong *points, int count, int y, Canvas *canvas)
{
	int pen = 0;
	int right = 0;

	for (int i = 0; i < count; i++)
	{
		if (FT_Load_Char(face, points[i], FT_LOAD_RENDER))
		{
			continue;
		}

		FT_GlyphSlot glyph = face->glyph;
		FT_Bitmap *bitmap = &glyph->bitmap;
		int left = pen + glyph->bitmap_left;

		for (unsigned int row = 0; canvas->pixels != NULL && row < bitmap->rows; row++)
		{
			int py = y - glyph->bitmap_top + (int)row;

			for (unsigned int col = 0; col < bitmap->width; col++)
			{
				int px = left + (int)col;
				unsigned char coverage = bitmap->buffer[row * bitmap->pitch + col];

				if (px < 0 || py < 0 || px >= canvas->width || py >= canvas->height || coverage == 0)
				{
					continue;
				}

				unsigned char *pixel = canvas->pixels + ((size_t)py * canvas->width + px) * 4;

				pixel[0] = pixel[1] = pixel[2] = 255;

				if (coverage > pixel[3])
				{
					pixel[3] = coverage;
				}
			}
		}

		if (left + (int)bitmap->width > right)
		{
			right = left + (int)bitmap->width;
		}

		pen += (int)(glyph->advance.x >> 6);
	}

	return pen > right ? pen : right;
}

static FT_Face loadFont(FT_Library library, const char *cachePath)
{
	char path[4096];
	FT_Face face = NULL;

	snprintf(path, sizeof(path), "%s/glyphs", cachePath);

	DIR *dir = opendir(path);

	if (dir == NULL)
	{
		return NULL;
	}

	struct dirent *entry;

	while (face == NULL && (entry = readdir(dir)) != NULL)
	{
		if (entry->d_name[0] == '.')
		{
			continue;
		}

		snprintf(path, sizeof(path), "%s/glyphs/%s", cachePath, entry->d_name);

		if (FT_New_Face(library, path, 0, &face))
		{
			face = NULL;
		}
	}

	closedir(dir);
	return face;
}

static int writePng(const char *path, const Canvas *canvas)
{
	FILE *file = fopen(path, "wb");

	if (file == NULL)
	{
		return 1;
	}

	png_structp png = png_create_write_struct(PNG_LIBPNG_VER_STRING, NULL, NULL, NULL);
	png_infop info = png ? png_create_info_struct(png) : NULL;

	if (info == NULL || setjmp(png_jmpbuf(png)))
	{
		png_destroy_write_struct(&png, &info);
		fclose(file);
		remove(path);
		return 1;
	}

	png_init_io(png, file);
	png_set_IHDR(png, info, canvas->width, canvas->height, 8, PNG_COLOR_TYPE_RGBA, PNG_INTERLACE_NONE,
			PNG_COMPRESSION_TYPE_DEFAULT, PNG_FILTER_TYPE_DEFAULT);
	png_write_info(png, info);

	for (int y = 0; y < canvas->height; y++)
	{
		png_write_row(png, canvas->pixels + (size_t)y * canvas->width * 4);
	}

	png_write_end(png, NULL);
	png_destroy_write_struct(&png, &info);

	if (fclose(file) != 0)
	{
		remove(path);
		return 1;
	}

	return 0;
}

JNIEXPORT jint JNICALL Java_com_DrateVik_WeatherWidget_WidgetGUIProvider_stringToImgJNI(JNIEnv *env, jclass cls,
		jstring jCachePath, jstring jCity, jstring jCondition, jint textSize)
{
	FT_Library library;

	if (jCachePath == NULL || textSize <= 0 || FT_Init_FreeType(&library))
	{
		return 1;
	}

	const char *cachePath = (*env)->GetStringUTFChars(env, jCachePath, NULL);
	FT_Face face = loadFont(library, cachePath);
	int result = 1;

	if (face != NULL && FT_Set_Pixel_Sizes(face, 0, textSize) == 0)
	{
		FT_ULong *city, *condition;
		int cityCount = toCodePoints(env, jCity, &city);
		int conditionCount = toCodePoints(env, jCondition, &condition);
		int ascender = (int)(face->size->metrics.ascender >> 6);
		int lineHeight = (int)(face->size->metrics.height >> 6);
		Canvas canvas = { NULL, 0, 2 * lineHeight };

		canvas.width = drawLine(face, city, cityCount, ascender, &canvas);
		int conditionWidth = drawLine(face, condition, conditionCount, ascender + lineHeight, &canvas);

		if (conditionWidth > canvas.width)
		{
			canvas.width = conditionWidth;
		}

		if (canvas.width < 1)
		{
			canvas.width = 1;
		}

		canvas.pixels = calloc((size_t)canvas.width * canvas.height, 4);

		if (canvas.pixels != NULL)
		{
			char path[4096];

			drawLine(face, city, cityCount, ascender, &canvas);
			drawLine(face, condition, conditionCount, ascender + lineHeight, &canvas);
			snprintf(path, sizeof(path), "%s/processed.png", cachePath);
			result = writePng(path, &canvas);
			free(canvas.pixels);
		}

		free(city);
		free(condition);
	}

	if (face != NULL)
	{
		FT_Done_Face(face);
	}

	FT_Done_FreeType(library);
	(*env)->ReleaseStringUTFChars(env, jCachePath, cachePath);
	return result;
}
